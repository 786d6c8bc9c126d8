/*
 * Records each IFoxMsdkCallback call as one string in a synchronized list, so the SDK's callbacks
 * and the test thread can share it. count scans the list under its lock. await waits for an exact
 * entry, and an entry recorded earlier already satisfies it. awaitPrefix counts the matches
 * already present, waits for one more, then returns the text after the prefix of the newest match.
 */
package com.torvato.sdk.m;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.veltevio.host.Looping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The game's IFoxMsdkCallback in the tests: keeps what reaches the game ("initSuccess", "loginSuccess token", "payFail msg", ...). */
public class GameCallback implements IFoxMsdkCallback {
    /**
     * Iterating a Collections.synchronizedList needs a lock on the list itself, which count and
     * awaitPrefix take; add and contains lock on their own.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    public void onInitSuccess() { results.add("initSuccess"); }
    public void onInitFail(String msg) { results.add("initFail " + msg); }
    public void onLoginSuccess(Bundle bundle) { results.add("loginSuccess " + bundle.getString("token")); }
    public void onLoginFail(String msg) { results.add("loginFail " + msg); }
    public void onLogoutSuccess() { results.add("logoutSuccess"); }
    public void onLogoutFail(String msg) { results.add("logoutFail " + msg); }
    /**
     * The tests expect the M order number and then the game's own order_no, e.g. "paySuccess <no>
     * o1".
     */
    public void onPaySuccess(Bundle bundle) { results.add("paySuccess " + bundle.getString("order_no_m") + " " + bundle.getString("moid")); }
    public void onPayFail(String msg) { results.add("payFail " + msg); }
    public void onUserSwitchSuccess(Bundle bundle) { results.add("switchSuccess " + bundle.getString("token")); }
    public void onUserSwitchFail(String msg) { results.add("switchFail " + msg); }
    public void onExitGameSuccess() { results.add("exitSuccess"); }
    public void onExitGameFail() { results.add("exitFail"); }

    public int count(String prefix) {
        int n = 0;
        synchronized (results) {
            for (String result : results) {
                // The match is on the prefix, so count("loginSuccess ") counts every login
                // whatever its token: after two logins it is 2.
                n += result.startsWith(prefix) ? 1 : 0;
            }
        }
        return n;
    }

    public void await(final String result) throws Exception {
        assertTrue("waiting for " + result + ", got " + results, Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return results.contains(result);
            }
        }));
    }

    /** Waits for the next result starting with prefix and returns the rest of it. */
    public String awaitPrefix(final String prefix) throws Exception {
        // Snapshot taken before the wait, so a match recorded before this call does not end it.
        final int seen = count(prefix);
        assertTrue("waiting for " + prefix + ", got " + results, Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return count(prefix) > seen;
            }
        }));
        synchronized (results) {
            // The loop has no end test because the wait proved a match exists; going from the end
            // returns the newest one, e.g. [loginSuccess a, loginSuccess b] gives "b".
            for (int i = results.size() - 1; ; i--) {
                if (results.get(i).startsWith(prefix)) {
                    return results.get(i).substring(prefix.length());
                }
            }
        }
    }
}
