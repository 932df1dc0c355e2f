// Stand-in for an obfuscated library class (package j2) that app.resolve.Resolver returns; which library it comes from is not known, and no member is used.
package j2;

public interface e_2 {
}
