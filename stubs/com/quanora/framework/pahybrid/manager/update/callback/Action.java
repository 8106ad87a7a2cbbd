/*
 * Stand-in for the loan partner's SDK (Kepler): the callback through which it answers.
 */
package com.quanora.framework.pahybrid.manager.update.callback;

public interface Action {
    void doAction(int code, String msg, Object extraObj);
}
