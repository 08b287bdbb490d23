package videoplayer

import kotlin.Result

// A group of small callbacks; caseId selects which one runs.
class TaskDispatcher(private val caseId: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        return when (caseId) {
            // Cases 0 to 2 are the reply callbacks passed with player events; the result is only
            // cast, so null passes and any non-Result throws.
            0 -> {
                obj as Result<*>?
                Unit
            }
            1 -> {
                obj as Result<*>?
                Unit
            }
            2 -> {
                obj as Result<*>?
                Unit
            }
            else -> Unit
        }
    }

}
