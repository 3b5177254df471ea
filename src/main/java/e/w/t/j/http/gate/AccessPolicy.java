/*
 * Single decision hook for handleLogin, which passes true after a successful login and returns
 * early when the result is true.
 */
package e.w.t.j.http.gate;

public interface AccessPolicy {
  boolean allow(boolean disallow);
}
