/*
 * Lets the presenter validate the screen's login input, read its fields, load an image code and
 * leave the screen.
 */
package com.alsaria.module_login.idal;

public interface ILoginView {

    boolean inputCheck(boolean isLoginBtn);

    void toIntent();

    boolean isUserNameLogin();

    void loadImageAuthCode(String url);

    String getUserName();

    String getPassword();

    String getImageAuthCode();

    String getMobileNumber();

    String getMsgAuthCode();

}
