// Stand-in for the app's servers: an answer with an error code, in the codes the app's error mappers know.
package stubserver;

final class ApiError extends RuntimeException {
    final long code;

    ApiError(long code, String msg) {
        super(msg);
        this.code = code;
    }
}
