package app.dao;

/**
 * Common supertype of the channel group DAOs; it declares no members.
 */
public abstract class ChannelGroupBase {
}
