/*
 * HashSet of UUIDs; the int constructor argument is the initial capacity.
 */
package org.mivira.skulllib.common.collection;

import java.util.HashSet;
import java.util.UUID;

public class UUIDSet extends HashSet<UUID> {
    public UUIDSet(int index) {
        super(index);
    }

    public UUIDSet() {
        super();
    }
}
