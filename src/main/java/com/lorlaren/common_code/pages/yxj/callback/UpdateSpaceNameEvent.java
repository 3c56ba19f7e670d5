package com.lorlaren.common_code.pages.yxj.callback;

/**
 * EventBus event posted after a space of a bill was renamed: the space's id and its new name.
 */
public class UpdateSpaceNameEvent {
    private final int spaceId;
    private final String spaceName;

    public UpdateSpaceNameEvent(int spaceId, String spaceName) {
        this.spaceId = spaceId;
        this.spaceName = spaceName;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }
}
