/*
 * Only holds the SecretInterface callback type. The class has no members of its own.
 */
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

public class CommonBrowserFragment {
    /**
     * Turns a plain value into the secret form that pages receive.
     */
    public interface SecretInterface {
        String secret(String originValue);
    }
}
