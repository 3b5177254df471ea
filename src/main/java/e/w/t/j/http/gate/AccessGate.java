/*
 * Process-wide holder of the access policy consulted after login. getPolicy creates a
 * DefaultAccessPolicy the first time it finds the public field null.
 */
package e.w.t.j.http.gate;

public class AccessGate {
  public static AccessGate instance = new AccessGate();
  public AccessPolicy policy;

  public static AccessGate getInstance() {
    return instance;
  }

  public AccessPolicy getPolicy() {
    if (null == policy) {
      policy = new DefaultAccessPolicy();
    }
    return policy;
  }
}
