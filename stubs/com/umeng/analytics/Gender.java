// Stand-in for the Umeng analytics SDK's Gender: only the member that JYUtils calls.
package com.umeng.analytics;

public enum Gender
{
	Unknown(0);

	private final int m_value;

	Gender(int value) { m_value = value;}
	public int value() { return m_value;}
}
