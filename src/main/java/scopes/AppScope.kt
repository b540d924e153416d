/*
 * The process-wide coroutine scope: work started here outlives the activity that started it.
 */
package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
