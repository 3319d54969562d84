package com.melnovik.midimaestroconfigurator.filter

import android.text.InputFilter
import android.text.Spanned

class InputEditFilter(private var min: Int = Int.MIN_VALUE, private var max: Int = Int.MAX_VALUE) : InputFilter{

    override fun filter(source : CharSequence?, start : Int , end : Int, dest : Spanned?,  dstart: Int,  dend : Int): CharSequence? {
        try
        {
            // The text as it will be: the new input in place of the replaced range. Emptying
            // the field is allowed.
            val result = ("" + dest).replaceRange(dstart, dend, source!!.subSequence(start, end))
            if (result.isEmpty()) return null
            val input: Int = Integer.parseInt(result)
            // Returning null accepts the typed text and returning the empty string rejects it, so
            // out-of-range values never appear.
            if (input <= max && min <= input)
                return null
        }
        catch (nfe:NumberFormatException) {  }
        // Input that does not parse, such as a lone minus sign, is rejected.
        return ""
    }

}
