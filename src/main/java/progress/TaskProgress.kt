package progress

/**
 * How much of a task's file has arrived; totalSize is -1 while unknown.
 */
class TaskProgress(val downloadSize: Long = 0, val totalSize: Long = -1)
