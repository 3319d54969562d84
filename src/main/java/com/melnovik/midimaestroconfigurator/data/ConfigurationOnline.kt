/*
 * Pairs a configuration entity with its buttons; both stay null until filled.
 */
package com.melnovik.midimaestroconfigurator.data

import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity

class ConfigurationOnline {

    var configuration: ConfigurationEntity? = null
    var buttons: List<ButtonOnline>? = null
}
