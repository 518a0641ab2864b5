// Stand-in for Create's AllAdvancements: the advancement a working link grants.
package com.simibubi.create.foundation.advancement;

public enum AllAdvancements {
    DISPLAY_LINK
}
