package icons

import androidx.compose.ui.graphics.vector.ImageVector

/** Icons built once from their path data and kept for later compositions. */
object IconCache {
    var send: ImageVector? = null
}
