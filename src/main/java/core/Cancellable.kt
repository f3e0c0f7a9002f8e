/*
 * Declares Cancellable, a marker interface with no members.
 */
package core

interface Cancellable
