/*
 * Declares the download task states. Each state carries the progress it was published with; a new
 * state starts at zero bytes of unknown total.
 */
package download.manager

import progress.TaskProgress

/**
 * A task's state, carrying the progress it was published with.
 */
open class TaskState {
    var progress = TaskProgress()
}

class Idle : TaskState()
class Pending : TaskState()
class Started : TaskState()
class Downloading : TaskState()
class Paused : TaskState()
class Completed : TaskState()
class Failed : TaskState()
class Deleted : TaskState()
