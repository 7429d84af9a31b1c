/*
 * Declares no members, so it serves only as a marker type.
 */
package org.eclipse.openk.common.test;

public interface IIntegrationTest {
}
