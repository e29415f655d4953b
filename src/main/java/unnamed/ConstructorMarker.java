package unnamed;

/**
 * The constructor marker class, as a synthetic parameter of constructor for hiding synthetic constructors
 */
public class ConstructorMarker {
}
