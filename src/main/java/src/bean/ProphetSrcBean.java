package src.bean;

/**
 * One recommended app of the prophet house ads: its ad type and package name.
 */
public class ProphetSrcBean {

    private String type;
    private String pkg;

    public String getType() {
        return type;
    }

    public String getPkg() {
        return pkg;
    }
}
