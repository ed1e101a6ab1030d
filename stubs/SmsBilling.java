/*
 * Stand-in for the operator's SMS billing, which cannot be had here: the SMS that buys M coins is
 * never paid, so send always answers false. Only a test's own call to setPaid changes that.
 */
public class SmsBilling {
    private static boolean paid = false;

    public static boolean send(String userId, String sessionKey) {
        return paid;
    }

    static void setPaid(boolean p) {
        paid = p;
    }
}
