package com.common.service.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The version order behind the update offer. */
public class VersionRulesTest {

    @Test
    public void partsCompareAsNumbersNotText() {
        assertTrue(UpdateChecker.compareVersions("1.10.0", "1.9.0") > 0);
        assertTrue(UpdateChecker.compareVersions("1.2.3", "2.0.0") < 0);
    }

    @Test
    public void equalVersionsCountAsSameAndALongerOneWithTheSamePrefixIsNewer() {
        assertEquals(0, UpdateChecker.compareVersions("2.1.4", "2.1.4"));
        assertTrue(UpdateChecker.compareVersions("2.1.4", "2.1") > 0);
    }

    @Test
    public void malformedOrMissingVersionIsNeverNewer() {
        assertEquals(0, UpdateChecker.compareVersions("2.0-beta", "1.0"));
        assertEquals(0, UpdateChecker.compareVersions(null, "1.0"));
    }
}
