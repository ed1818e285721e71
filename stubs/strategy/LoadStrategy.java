// Stand-in for the image loader's load strategies (an outside library): only the default one.
package strategy;

public enum LoadStrategy {
    DEFAULT
}
