// Stand-in for the Facebook SDK's LoginBehavior, which can't be had here: the stand-in sign-in has one way to sign in.
package com.facebook.login;

public enum LoginBehavior {
    STAND_IN
}
