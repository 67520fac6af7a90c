/*
 * Declares a service that maps digits, either one at a time or by terminal and id.
 */
package cip.callagent;

import app.sys.ServiceDescriptor;

public interface DigitMapper extends ServiceDescriptor
{	int mapDigits(int terminal, int id, int digits);
	int mapDigit(int digit);
}
