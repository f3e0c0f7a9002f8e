package util

import kotlinx.coroutines.Job

/** A running loading-dots animation. */
class DotsAnimation(val job: Job)
