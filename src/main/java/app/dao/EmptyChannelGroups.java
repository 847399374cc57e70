/*
 * Abstract subclass of ChannelGroupBase whose only member reports that no type converters are
 * needed.
 */
package app.dao;

import java.util.Collections;
import java.util.List;

public abstract class EmptyChannelGroups extends ChannelGroupBase {
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

}
