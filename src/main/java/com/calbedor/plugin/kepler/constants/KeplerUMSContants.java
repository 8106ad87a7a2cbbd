/*
 * String keys for the user id and the login button and login page events.
 */
package com.calbedor.plugin.kepler.constants;

public class KeplerUMSContants {
    public static final String USER_ID = "userid";
    public static final String KEPLER_LOGINBTN_CLICK = "kepler_loginbtn";
    public static final String KEPLER_H5LOGIN_PAGE = "kepler_h5login_page";
}
