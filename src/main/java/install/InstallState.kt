/*
 * Lists the install sheet's steps in order.
 */
package install

/**
 * The install sheet's steps. StatusObserver switches on the ordinals, so the order is fixed;
 * C_COMPLETE only keeps FINISH at its ordinal.
 */
enum class InstallState {
    START, DOWNLOADED, DOWNLOAD, D_COMPLETE, INSTALL, I_COMPLETE, CHECK, C_COMPLETE, FINISH
}
