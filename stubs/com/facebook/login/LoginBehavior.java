// Stand-in for the Facebook SDK's LoginBehavior (com.facebook.android:facebook-login), which no registry here serves.
package com.facebook.login;

public enum LoginBehavior {
    WEB_VIEW_ONLY
}
