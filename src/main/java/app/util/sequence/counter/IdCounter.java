package app.util.sequence.counter;

public class IdCounter {

    public static int counter = 1;

    // Advances the counter and returns it offset by id; starts over at 1 once the sum reaches Integer.MAX_VALUE.
    public static int next(final int id) {
        // Incremented first, so the first call returns 2 + id.
        ++counter;
        if((counter + id)< Integer.MAX_VALUE) {
            return counter + id;
        } else {
            counter = 1;
            // Returns plain 1 here, without the id offset.
            return counter;
        }
    }

}
