package flipboard.gui.board;

import flipboard.model.TopicInfo;

import java.util.Map;

/**
 * Receives the whole selection map, keyed by remoteid, after every tag toggle.
 */
public interface TopicPickerCloud$OnSelectedTopicsChangedListener {
    void onSelectedTopicsChanged(Map<String, TopicInfo> topics);
}
