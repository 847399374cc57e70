package app.dao;

/**
 * Common supertype of the stream DAOs; it declares no members.
 */
public abstract class BaseDao {
}
