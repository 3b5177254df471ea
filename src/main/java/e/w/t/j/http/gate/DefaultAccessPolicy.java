/*
 * Returns false for any argument, so handleLogin always continues to its status dispatches.
 */
package e.w.t.j.http.gate;

public class DefaultAccessPolicy implements AccessPolicy {

  @Override
  public boolean allow(boolean disallow) {
    return false;
  }
}
