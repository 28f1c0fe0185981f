package com.talviza.android.sanau.feature.home_rooms.data

import com.talviza.android.sanau.R
import com.talviza.android.sanau.feature.home_rooms.model.ChildModel
import java.util.Random

/**
 * Factory to mock data for child items
 */
object ChildDataFactory {

    private val random = Random()
    /**
     * This lives in a singleton, so index carries over between getChildren calls. It starts at 0.
     */
    private var index: Int = 0

    private val titles = arrayListOf(
        "Открытие/закрытие двери",
        "Утечка газа/дыма/СО2",
        "Датчик движения",
        "Температура и влажность",
        "Протечка воды",
        "Умная розетка"
    )

    private val images: List<Int> = mutableListOf(
        R.drawable.ic_lock,
        R.drawable.ic_fire,
        R.drawable.ic_sensor,
        R.drawable.ic_thermometer,
        R.drawable.ic_water,
        R.drawable.ic_plug,
    )

    private fun randomTitle(): String {
        // One index for both lists, so the title and the image match.
        index = random.nextInt(titles.size)
        return titles[index]
    }

    private fun randomImage(): Int {
        return images[index]
    }

    fun getChildren(count: Int): List<ChildModel> {
        val children = ArrayList<ChildModel>()
        for (i in 0 until count) {
            // Arguments are evaluated in the order written: randomTitle sets index first, so the
            // icon matches its title.
            val child = ChildModel(
                title = randomTitle(),
                image = randomImage()
            )
            children.add(child)
        }

        return children
    }
}
