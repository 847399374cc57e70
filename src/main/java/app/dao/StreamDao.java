/*
 * Declares abstract stream access: fetch by type and id, bulk insert and delete by id.
 */
package app.dao;

import java.util.List;

public abstract class StreamDao {
    public abstract List getByTypeAndId(String type, long uid);

    public abstract void insertAll(List streams);

    public abstract void deleteById(long uid);
}
