// Stand-in for NeoForge's net.neoforged.fml.IExtensionPoint: the kind of object a mod registers on
// its container.
package net.neoforged.fml;

public interface IExtensionPoint {
}
