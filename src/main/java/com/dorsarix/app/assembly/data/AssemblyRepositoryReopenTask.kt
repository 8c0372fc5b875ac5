/*
 * Asks the device API to reopen the task with this UUID and returns the response's task, which may
 * be null.
 */
package com.dorsarix.app.assembly.data

import com.dorsarix.app.dorsarix.data.api.DorsarixAssemblyTaskDto
import com.dorsarix.app.dorsarix.data.api.DorsarixDeviceApi

internal suspend fun reopenTask(api: DorsarixDeviceApi, taskUuid: String): DorsarixAssemblyTaskDto? =
    api.reopenAssemblyTask(taskUuid).task
