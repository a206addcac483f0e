/*
 * Holds the parsed login answer as plain public fields; AuthRequestTask.parse fills a new instance
 * and stores it in AuthManager.authInfo.
 */
package app.data;

/**
 * The subscription server's answer: the service and the user it names
 */
public class AuthInfo {
    public Service service;
    public User user;

    public static class Service {
        public int type;
    }

    public static class User {
        public String user_name;
        /** -1 registered, 0 disabled, else enabled */
        public int user_status;
        /** ms; 0 is no limit */
        public long EndTime;
    }
}
