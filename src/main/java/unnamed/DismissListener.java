package unnamed;

/**
 * Told by ForgotPasswordWaitFragment when its request has failed, so the screen that added it can
 * remove it.
 */
public interface DismissListener {
    void onDismiss();
}
