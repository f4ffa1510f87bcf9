/*
 * Shows the news list for its route: a NewsViewModel is fetched or created through
 * ViewModelFactory and handed to NewsListScreen, and a tapped item's id is turned into a detail
 * route by Routes.newsDetail, which is then navigated to.
 */
package com.galvozo.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvozo.mobile.data.repository.PamRepository
import com.galvozo.mobile.ui.screens.NewsListScreen
import com.galvozo.mobile.viewmodel.NewsViewModel
import com.galvozo.mobile.viewmodel.ViewModelFactory

/** Content of the news list route. */
class NewsDestination(
    private val pamRepository: PamRepository,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Created once per ViewModel store owner; later recompositions get the same NewsViewModel
        // back.
        val viewModel: NewsViewModel = viewModel(
            factory = ViewModelFactory {
                NewsViewModel(pamRepository)
            }
        )

        // Each tap builds the detail route from that item's id and navigates to it.
        NewsListScreen(
            viewModel = viewModel,
            onNewsClick = { id: Int -> navController.navigate(Routes.newsDetail(id)) }
        )
    }
}
