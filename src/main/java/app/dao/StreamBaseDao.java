/*
 * Adds a static helper that returns the shared immutable empty list to a BaseDao subclass.
 */
package app.dao;

import java.util.Collections;
import java.util.List;

public abstract class StreamBaseDao extends BaseDao {

    public static List emptyList() {
        return Collections.emptyList();
    }

}
