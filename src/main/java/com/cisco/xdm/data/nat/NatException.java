package com.cisco.xdm.data.nat;

/**
 * Exception carrying an error code for NAT operations.
 */
final class NatException extends Exception
{
    /**
     * Consecutive codes. getCode returns whatever was passed to the constructor, unchecked.
     */
    public static final int		XDM_NAT_INVALID_KEY = 0x3E8;
    public static final int		XDM_NAT_INVALID_VALUE = 0x3E9;

    private int	_iExceptionCode;

    NatException(int exCode)
    {
        _iExceptionCode = exCode;
    }

    public int getCode()
    {
        return _iExceptionCode;
    }
}
