package evsatro.nrewox.sree.core;

/**
 * Each setter stores its argument and returns that same value, so a call can be used inline where
 * the string is needed.
 */
public class TextHolder {
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;

    public String setFirst(String first) {
        this.first = first;
        return first;
    }

    public String setFourth(String fourth) {
        this.fourth = fourth;
        return fourth;

    }

    public String setSixth(String sixth) {
        this.sixth = sixth;
        return sixth;
    }

    public String setFifth(String fifth) {
        this.fifth = fifth;
        return fifth;
    }

    public String setSecond(String second) {
        this.second = second;
        return second;
    }

    public String setThird(String third) {
        this.third = third;
        return third;
    }

}
