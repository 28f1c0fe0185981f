/*
 * Builds mock room entries, each with a random title from six room names and twenty children from
 * ChildDataFactory; titles can repeat across entries.
 */
package com.talviza.android.sanau.feature.home_rooms.data

import com.talviza.android.sanau.feature.home_rooms.model.ChildModel
import com.talviza.android.sanau.feature.home_rooms.model.ParentModel
import java.util.Random

/**
 * Factory class that generates dummy parent data filled with child data.
 */
object ParentDataFactory {

    private val random = Random()
    private val titles = arrayListOf(
        "Кухня",
        "Ванная комната",
        "Коридор",
        "Мастер спальная комната",
        "Лоджа",
        "Бассейн"
    )

    /**
     * nextInt(titles.size) returns 0 to 5, always a valid index into titles.
     */
    private fun randomTitle(): String = titles[random.nextInt(titles.size)]

    private fun randomChildren(): List<ChildModel> = ChildDataFactory.getChildren(20)

    /**
     * Returns count entries; zero or a negative count gives an empty list.
     */
    fun getParents(count: Int): List<ParentModel> {
        val parents = ArrayList<ParentModel>()
        for (i in 0 until count) {
            val parent = ParentModel(
                title = randomTitle(),
                children = randomChildren()
            )
            parents.add(parent)
        }

        return parents
    }
}
