/*
 * Checks that userId keeps a sequence above int range, 4000000000, recoverable from the id, and
 * that a different server gives a different id.
 */
package com.zalvovan.common.db.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ServerEntityIdRuleTest {

    @Test
    public void idJoinsServerAndSequence() {
        long id = ServerEntityIdRule.userId(3, 4000000000L);
        assertEquals(4000000000L, ServerEntityIdRule.getAutoIncrPartFromUser(id));
        assertNotEquals(id, ServerEntityIdRule.userId(1, 4000000000L));
    }
}
