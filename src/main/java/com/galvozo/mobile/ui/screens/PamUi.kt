/*
 * Screens combine these stateless composables rather than styling Material components directly.
 * Brand pieces use the fixed PamRed and PamWhite, and the rest read MaterialTheme colours. Image
 * paths from the server pass through absoluteImageUrl before reaching Coil's AsyncImage, either
 * one at a time or as a list from swipeImageModels feeding PamSwipeImage. NetworkList is the only
 * piece here that branches on a UiState: only its Success case builds a PamList with intro, rows
 * or empty state.
 */
package com.galvozo.mobile.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galvozo.mobile.R
import com.galvozo.mobile.data.api.ApiClient
import com.galvozo.mobile.data.models.NetworkModel
import com.galvozo.mobile.ui.components.ErrorView
import com.galvozo.mobile.ui.components.LoadingView
import com.galvozo.mobile.ui.components.PamCard
import com.galvozo.mobile.ui.components.PamTopBar
import com.galvozo.mobile.ui.theme.PamAccentSoft
import com.galvozo.mobile.ui.theme.PamRed
import com.galvozo.mobile.ui.theme.PamTextMuted
import com.galvozo.mobile.ui.theme.PamWhite
import com.galvozo.mobile.viewmodel.UiState
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.CheckCircle
import compose.icons.fontawesomeicons.solid.ExclamationCircle
import compose.icons.fontawesomeicons.solid.Images
import compose.icons.fontawesomeicons.solid.Inbox
import compose.icons.fontawesomeicons.solid.InfoCircle
import compose.icons.fontawesomeicons.solid.NetworkWired
import compose.icons.fontawesomeicons.solid.Newspaper
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// Shared screen building blocks: list/screen scaffolds, form controls, badges and chips, image
// helpers and the fixed local posts / gallery content.

private val PillShape = RoundedCornerShape(999.dp)

/** Red accent used for tone badges. */
val PamAccent: Color = PamRed

/**
 * Gives screens PamColors.Muted as a name for the theme's PamTextMuted; it is the same Color
 * value.
 */
object PamColors {
    val Muted: Color = PamTextMuted
}

/** A screen with the [PamTopBar] header above a padded lazy list built by [content]. */
@Composable
fun PamList(title: String, content: LazyListScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        PamTopBar(title)
        // The list takes the height left below the top bar. contentPadding insets the first and
        // last items by 16.dp while content still scrolls through that margin, and spacedBy puts
        // 14.dp only between items, not before the first.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            content = content,
        )
    }
}

/** A Scaffold with the [PamTopBar] header; [content] gets the scaffold's inner padding. */
@Composable
fun PamScreen(title: String, content: @Composable (PaddingValues) -> Unit) {
    // The Scaffold measures the top bar and hands its size to content as padding. The content has
    // to apply that padding itself, or its top is drawn under the bar.
    Scaffold(
        topBar = { PamTopBar(title) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        content(padding)
    }
}

/**
 * Outlined field with 14.dp corners. KeyboardType.Password both asks for a password keyboard and
 * masks the text, while every other type shows it plainly. minLines sets only the starting height;
 * no maxLines is passed, so the field grows with its text.
 */
@Composable
fun PamTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    minLines: Int = 1,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        shape = RoundedCornerShape(14.dp),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        visualTransformation = if (keyboardType == KeyboardType.Password) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        minLines = minLines,
    )
}

/**
 * Filled button in fixed brand colours, PamRed with PamWhite text, rather than the scheme's
 * primary. onClick comes last, so callers can pass it as a trailing lambda.
 */
@Composable
fun PamButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = PamRed, contentColor = PamWhite),
    ) {
        Text(text, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The green is a fixed colour, while PamError takes the scheme's error colour and so follows the
 * active theme.
 */
@Composable
fun PamSuccess(text: String) {
    StatusRow(text, FontAwesomeIcons.Solid.CheckCircle, Color(0xFF1E8E3E))
}

@Composable
fun PamError(text: String) {
    StatusRow(text, FontAwesomeIcons.Solid.ExclamationCircle, MaterialTheme.colorScheme.error)
}

/**
 * The icon and text share one tint. The icon has no content description because the text beside it
 * carries the message.
 */
@Composable
private fun StatusRow(text: String, icon: ImageVector, tint: Color) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(16.dp))
        Text(text, color = tint, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A full-width column spacing form fields 12.dp apart. */
@Composable
fun FieldColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/**
 * Stretches PamButton across the full width, keeping the same red colours and corners.
 */
@Composable
fun SubmitButton(label: String, onClick: () -> Unit) {
    PamButton(label, Modifier.fillMaxWidth(), onClick)
}

/**
 * Outlined counterpart to PamButton, with the same 14.dp corners and red text but a
 * half-transparent red border instead of a red fill. Because modifier is the last parameter,
 * onClick must be passed inside the parentheses.
 */
@Composable
fun ActionButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(1.dp, PamRed.copy(alpha = 0.5f)),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = PamRed),
    ) {
        Text(label, fontWeight = FontWeight.SemiBold)
    }
}

/** The PAM logo inside a white circle [size] dp wide. */
@Composable
fun LogoCircle(size: Int) {
    // The padding is size integer-divided by 10, so size 64 gives 6.dp and size 9 gives 0.dp. Clip
    // and background come before the padding, which leaves a white ring around the logo inside the
    // circle.
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(PamWhite)
            .padding((size / 10).dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = R.drawable.pam_logo),
            contentDescription = "PAM Rwanda logo",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Same drawable with no circle and no fixed size: the caller's modifier sets the size, and Fit
 * keeps the whole logo visible.
 */
@Composable
fun PamLogo(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(id = R.drawable.pam_logo),
        contentDescription = "PAM Rwanda logo",
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}

/**
 * Clipping before background makes the soft red fill follow the pill shape. The padding comes
 * after, so it sits inside the coloured area.
 */
@Composable
fun BrandBadge(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .clip(PillShape)
            .background(PamAccentSoft)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        color = PamRed,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium,
    )
}

/**
 * Neutral pill with a 12.dp info icon and a single line of text that ends in an ellipsis when too
 * long. Unlike BrandBadge it takes a modifier, which is applied before the clip and fill.
 */
@Composable
fun MetaChip(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .clip(PillShape)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            FontAwesomeIcons.Solid.InfoCircle,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.size(12.dp),
        )
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The caller picks the colour: the text uses tone and the fill uses the same tone at 12% alpha.
 * For example, PamAccent gives red text on a faint red pill.
 */
@Composable
fun ToneBadge(text: String, tone: Color) {
    Text(
        text = text,
        modifier = Modifier
            .clip(PillShape)
            .background(tone.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        color = tone,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
fun SectionTitle(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge,
    )
}

/** [icon] centred in a circle [size] dp wide, by default PamRed on a soft red background. */
@Composable
fun IconCircle(icon: ImageVector, size: Int, iconSize: Int, background: Color = PamRed.copy(alpha = 0.10f), tint: Color = PamRed) {
    Box(
        modifier = Modifier.size(size.dp).clip(CircleShape).background(background),
        contentAlignment = Alignment.Center,
    ) {
        // iconSize is independent of size; nothing keeps the icon smaller than its circle.
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(iconSize.dp))
    }
}

/**
 * Heading row with a 36.dp circle holding a 16.dp icon in IconCircle's default soft red, then the
 * title.
 */
@Composable
fun SectionHeader(title: String, icon: ImageVector) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconCircle(icon, 36, 16)
        SectionTitle(title)
    }
}

/** Page intro card: the icon in a red circle beside a badge, a headline and a short text. */
@Composable
fun ModernPageIntro(title: String, text: String, badge: String, icon: ImageVector) {
    PamCard(Modifier.fillMaxWidth()) {
        // Top alignment keeps the icon level with the badge when the text beside it wraps to
        // several lines.
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Reverses IconCircle's default colours, giving a solid red circle with a white icon,
            // at 52.dp with a 22.dp icon.
            IconCircle(icon, 52, 22, PamRed, PamWhite)
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                BrandBadge(badge)
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * The caller's content goes into the same 8.dp-spaced column as the title and subtitle, so its
 * children take that spacing too.
 */
@Composable
fun PamPanel(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    PamCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SectionTitle(title)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            content()
        }
    }
}

/**
 * Centred card with an inbox icon, a title and a message. content defaults to nothing; anything
 * passed is drawn below the message, centred like the rest.
 */
@Composable
fun PamEmptyState(title: String, message: String, content: @Composable ColumnScope.() -> Unit = {}) {
    PamCard(Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            IconCircle(FontAwesomeIcons.Solid.Inbox, 56, 24)
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            content()
        }
    }
}

/** A loadable list of networks; tapping a network with an id calls [onNetworkClick]. */
@Composable
fun NetworkList(
    title: String,
    subtitle: String,
    state: UiState<List<NetworkModel>>,
    onRetry: () -> Unit,
    onNetworkClick: (Int) -> Unit,
) {
    // Only the Success branch goes through PamList and its top bar. Loading and Error show the
    // shared LoadingView and ErrorView in its place, and ErrorView receives onRetry.
    when (state) {
        UiState.Loading -> LoadingView("Loading networks...")
        is UiState.Error -> ErrorView(state.message, onRetry)
        is UiState.Success -> {
            val networks = state.data
            PamList(title) {
                // The intro card is always the first item, whether or not any networks were
                // returned.
                item {
                    ModernPageIntro(
                        title = title,
                        text = subtitle,
                        badge = "PAM Networks",
                        icon = FontAwesomeIcons.Solid.NetworkWired,
                    )
                }
                // An empty list still gives a visible row: one empty-state item after the intro.
                if (networks.isEmpty()) {
                    item {
                        PamEmptyState("No networks yet", "Networks will show here once they are published.")
                    }
                } else {
                    items(networks) { network ->
                        val id = network.id
                        // clickable is disabled for a network with no id, so that card neither
                        // reacts nor calls onNetworkClick. The 22.dp clip keeps the press feedback
                        // within rounded corners.
                        PamCard(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(22.dp))
                                .clickable(enabled = id != null) { if (id != null) onNetworkClick(id) },
                        ) {
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                // A null or blank name falls back to "PAM network", so every card
                                // has a heading.
                                Text(
                                    text = network.name?.takeIf { it.isNotBlank() } ?: "PAM network",
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.titleMedium,
                                )
                                // Type and location each appear only when non-blank, so a network
                                // with neither shows just its name.
                                network.type?.takeIf { it.isNotBlank() }?.let { BrandBadge(it) }
                                network.location?.takeIf { it.isNotBlank() }?.let { MetaChip(it) }
                            }
                        }
                    }
                }
            }
        }
    }
}

private val SchemePrefix = Regex("^[A-Za-z][A-Za-z0-9+.-]*:")

/**
 * Makes an image path absolute: null or blank gives null, an address with a scheme is returned
 * as is, and anything else is resolved against [ApiClient.baseUrl].
 */
fun absoluteImageUrl(path: String?): String? {
    if (path.isNullOrBlank()) return null
    // Trimming keeps surrounding whitespace out of both the scheme check and the resolved address.
    val value = path.trim()
    if (SchemePrefix.containsMatchIn(value)) return value
    return ApiClient.baseUrl.toHttpUrlOrNull()?.resolve(value)?.toString() ?: value
}

/** The non-blank [images] made absolute, or null when none remain. */
fun swipeImageModels(vararg images: String?): List<String>? =
    images.mapNotNull { absoluteImageUrl(it) }.takeIf { it.isNotEmpty() }

/** Swipeable row of images, one page per url. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PamSwipeImage(urls: List<String>, contentDescription: String, modifier: Modifier = Modifier) {
    // An empty list draws nothing at all, not even the modifier's box, so no space is reserved.
    if (urls.isEmpty()) return
    // The page count is read from the lambda, which returns the current urls.size.
    val pagerState = rememberPagerState { urls.size }
    Box(modifier = modifier) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            pageSpacing = 8.dp,
        ) { page ->
            AsyncImage(
                model = urls[page],
                contentDescription = contentDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clip(RoundedCornerShape(18.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        // The counter shows only with two or more images. currentPage is zero-based, so the second
        // of three pages reads "2/3". The first padding offsets the pill from the corner, and the
        // second pads text inside the dark fill.
        if (urls.size > 1) {
            Text(
                text = "${pagerState.currentPage + 1}/${urls.size}",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(10.dp)
                    .clip(PillShape)
                    .background(Color.Black.copy(alpha = 0.55f))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                color = PamWhite,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Fixed text card that takes no data. It and DesktopGalleryMockup differ only in icon and wording,
 * and both go through FixedIntroCard.
 */
@Composable
fun DesktopNewsmakingMockup() {
    FixedIntroCard(
        icon = FontAwesomeIcons.Solid.Newspaper,
        title = "Local newsmaking",
        text = "Posts and hashtags shared from your network's public profile feed.",
    )
}

@Composable
fun DesktopGalleryMockup() {
    FixedIntroCard(
        icon = FontAwesomeIcons.Solid.Images,
        title = "Local gallery",
        text = "Photos and videos shared by members of your network.",
    )
}

/**
 * A lighter variant of ModernPageIntro: no badge, a 48.dp soft-red icon circle, and text centred
 * vertically beside it.
 */
@Composable
private fun FixedIntroCard(icon: ImageVector, title: String, text: String) {
    PamCard(Modifier.fillMaxWidth()) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconCircle(icon, 48, 20)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/**
 * Fixed "Collections" heading and the given description, followed by the caller's content in the
 * same 12.dp-spaced column.
 */
@Composable
fun DesktopCollectionsSection(text: String, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        SectionTitle("Collections")
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        content()
    }
}

/**
 * Full-width PamCard; the content block is handed straight to it.
 */
@Composable
fun AppCard(content: @Composable ColumnScope.() -> Unit) {
    PamCard(Modifier.fillMaxWidth(), content)
}

/**
 * The updated value goes into a MetaChip, so a long value is cut to one line with an ellipsis,
 * unlike title and meta.
 */
@Composable
fun DesktopMetaRow(title: String, meta: String, updated: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(meta, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        MetaChip(updated)
    }
}
