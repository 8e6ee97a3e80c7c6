package src.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The house-ad types this app shows, read from the assets' type.json.
 */
public class ProphetType {

    private List<String> type = new ArrayList<>();

    public List<String> getType() {
        return type;
    }
}
