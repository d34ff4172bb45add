/*
 * Creates a new TimeTableViewAdapter each time Koin invokes this definition.
 */
package com.rentatec.chinmayathaliparamba.di

import com.rentatec.chinmayathaliparamba.ui.timetable.pages.TimeTableViewAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TimeTableViewAdapterDefinition : Function2<Scope, DefinitionParameters, TimeTableViewAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TimeTableViewAdapter {
        // Nothing is read from the scope or the parameters, so any parameters passed are ignored.
        return TimeTableViewAdapter()
    }
}
