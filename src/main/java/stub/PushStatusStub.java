package stub;

/**
 * Declares an empty public class without any members.
 */
public class PushStatusStub {
}
