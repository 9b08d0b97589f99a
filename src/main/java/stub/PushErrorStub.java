package stub;

/**
 * Declares an empty class with no members.
 */
public class PushErrorStub {
}
