// Stand-in for the EMF Forms validation cache: only the type that is handed to the label decorator.
package org.eclipse.emfforms.spi.swt.treemasterdetail.diagnostic;

public class DiagnosticCache {
}
